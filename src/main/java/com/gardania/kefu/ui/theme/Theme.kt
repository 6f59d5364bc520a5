/*
 * The app's Material 3 theme: one light and one dark colour scheme around the brand blue, and the
 * brand colours that screens use directly.
 */
package com.gardania.kefu.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Public so screens can use these colours outside the scheme. Primary feeds only the light scheme;
 * the dark scheme uses its own lighter blue for contrast on dark surfaces.
 */
val Primary = Color(0xFF4F7CFF)
val TextSecondary = Color(0xFF8A8F99)

/**
 * Roles not named here keep the defaults of lightColorScheme, and the dark scheme likewise keeps
 * the defaults of darkColorScheme.
 */
private val LightColors = lightColorScheme(
    primary = Primary, onPrimary = Color.White,
    background = Color(0xFFF5F6F8), onBackground = Color(0xFF1F2329),
    surface = Color.White, onSurface = Color(0xFF1F2329),
    surfaceVariant = Color(0xFFF0F2F5), onSurfaceVariant = Color(0xFF646A73),
    outline = Color(0xFFDEE0E3), error = Color(0xFFE5484D),
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF7C9CFF), onPrimary = Color(0xFF0B1220),
    background = Color(0xFF111317), onBackground = Color(0xFFE6E8EB),
    surface = Color(0xFF1A1D22), onSurface = Color(0xFFE6E8EB),
    surfaceVariant = Color(0xFF262A31), onSurfaceVariant = Color(0xFFA3A9B3),
    outline = Color(0xFF3A3F47), error = Color(0xFFFF6B6B),
)

/**
 * By default this follows the system dark-mode setting. Callers can pass darkTheme to force one
 * scheme, for example in previews or tests.
 */
@Composable
fun JdyTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}
