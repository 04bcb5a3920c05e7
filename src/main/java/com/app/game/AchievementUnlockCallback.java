/*
 * Records the result of an unlock request on the shared manager. Success sets achievementUnlocked;
 * failure clears it and keeps the message in lastError.
 */
package com.app.game;

import com.openfeint.api.resource.Achievement$UnlockCB;

/**
 * Private internal callback.
 *
 */
class AchievementUnlockCallback extends Achievement$UnlockCB {

    final OpenFeintManager manager;
    
    AchievementUnlockCallback(OpenFeintManager manager)
    {
        this.manager = manager;
    }
    
    @Override
    public void onSuccess(boolean awardFormatted)
    {
        this.manager.achievementUnlocked = true;
    }
    
    @Override
    public void onFailure(String exceptionMessage)
    {
        this.manager.lastError = exceptionMessage;
        this.manager.achievementUnlocked = false;
    }
}
