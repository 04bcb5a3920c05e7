package com.app.game;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

/**
 * Private internal class re-distributing events from OpenFeint.
 *
 */
class FeintDelegate extends OpenFeintDelegate
{
    /**
     * Forwards OpenFeint events to the base delegate. The only local action is on dashboard close.
     */
    final OpenFeintManager manager;
    
    FeintDelegate(OpenFeintManager manager)
    {
        this.manager = manager;
    }
    
    /**
     * Voláne keď sa prihlási uživateľ OpenFeint.
     * @param currentUser The current user.
     */
    @Override
    public void userLoggedIn(CurrentUser currentUser)
    {
        
        super.userLoggedIn(currentUser);
    }
    
    /**
     * Called when a user logs out.
     *
     * @param logedOutUser The user who just logged out.
     */
    @Override
    public void userLoggedOut(User logedOutUser)
    {
        super.userLoggedOut(logedOutUser);
    }
    
    /**
     * Voláne keď sa zobrazí OpenFeint Dashboard.
     */
    @Override
    public void onDashboardAppear()
    {
        super.onDashboardAppear();
    }

    /**
     * Voláne keď sa uzatvorí OpenFeint Dashboard.
     */
    @Override
    public void onDashboardDisappear()
    {
        // Closing the dashboard while logged out turns syncEnabled off for the whole process.
        if (OpenFeint.isUserLoggedIn() == false)
            OpenFeintManager.syncEnabled = false;

        super.onDashboardDisappear();
    }
}
