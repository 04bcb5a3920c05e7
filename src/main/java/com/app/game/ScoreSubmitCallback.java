/*
 * Records a failed score submission's message in the manager's lastError. Success, whether a new
 * high score or not, changes nothing.
 */
package com.app.game;

import com.openfeint.api.resource.Score;

/**
 * Private internal callback for a submitted score.
 *
 */
class ScoreSubmitCallback extends Score.SubmitToCB {

    final OpenFeintManager manager;

    ScoreSubmitCallback(OpenFeintManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onSuccess(boolean newHighScore)
    {
    }

    @Override
    public void onFailure(String exceptionMessage)
    {
        // A later failure overwrites the earlier message; a success leaves the old one in place.
        this.manager.lastError = exceptionMessage;
    }
}
