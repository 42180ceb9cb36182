/*
 * Reads the theme's overlay switch, overlay color, surface color and screen density once at
 * construction, then tints colors by elevation. compositeOverlayIfEnabled is the guarded entry: it
 * tints only when the overlay is enabled and the color matches the theme surface, ignoring alpha.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Blends an overlay color into surface colors, more strongly at higher elevations.
 */
public class ElevationOverlay
{
    private final boolean enabled;
    private final int overlayColor;
    private final int surfaceColor;
    private final float density;

    public ElevationOverlay(Context context)
    {
        this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Alpha is forced to opaque before comparing, so a half-transparent copy of the surface color
     * still counts as the surface.
     */
    private boolean isSurfaceColor(int backgroundColor)
    {
        return ColorUtils.setAlphaComponent(backgroundColor, 255) == surfaceColor;
    }

    /**
     * Converts pixels to dp, then computes opacity = (4.5·ln(1+dp) + 2)/100, capped at 1. For
     * example 1dp gives about 0.051 and 8dp gives (4.5·2.197 + 2)/100 ≈ 0.119. Zero or negative
     * elevation or density gives 0.
     */
    public float calculateOverlayAlpha(float elevation)
    {
        //The opacity values(alpha) are not linear as elevation increases.
        if (density <= 0 || elevation <= 0)
        {
            return 0f;
        }

        float dp = elevation / density;
        float opacity = (4.5f * (float) Math.log1p(dp) + 2f) / 100f;
        return Math.min(opacity, 1f);
    }

    public int compositeOverlay(int color, float elevation)
    {
        float opacity = calculateOverlayAlpha(elevation);
        int alpha = Color.alpha(color);
        // The color is layered as opaque and its original alpha is put back afterwards, so only
        // the RGB channels are tinted.
        color = ColorUtils.setAlphaComponent(color, 255);
        int compositeColor = MaterialColors.layer(color, overlayColor, opacity);
        return ColorUtils.setAlphaComponent(compositeColor, alpha);
    }

    public int compositeOverlayIfEnabled(int colorSurface, float elevation)
    {
        return (enabled && isSurfaceColor(colorSurface))
            ? compositeOverlay(colorSurface, elevation)
            : colorSurface;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
