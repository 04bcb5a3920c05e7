/*
 * StateMachine callbacks; onTransition's result decides whether transition() switches state.
 */
package com.core.resource;

import com.d.ExtendedSet;

public interface StateListener
{
    boolean onTransition(String prevState, String currState, String actionName);
    void onEvent(ExtendedSet triggers, ExtendedSet directives);
}
