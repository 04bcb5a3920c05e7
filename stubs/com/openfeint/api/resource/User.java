// Stand-in for the OpenFeint SDK's User: a player of the service.
package com.openfeint.api.resource;

public class User {
}
