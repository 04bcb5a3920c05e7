// Stand-in for the OpenFeint SDK's CurrentUser: the player logged in on this device.
package com.openfeint.api.resource;

public class CurrentUser extends User {
}
