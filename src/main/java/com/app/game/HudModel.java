/*
 * Per-button glow, slide offset and icon that Hud draws from.
 */
package com.app.game;

import com.d.Text;

public interface HudModel
{
    float getGlowAlpha(int buttonIndex);
    float getSlideOffset(int buttonIndex);
    Text getIcon(int buttonIndex);
}
