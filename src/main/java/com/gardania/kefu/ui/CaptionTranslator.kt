/*
 * Translates one caption line and writes the result back at its index in the shared list, keeping
 * the speaker label.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.CaptionLang

class CaptionTranslator(
    private val ctx: Context,
    private val orig: String,
    private val idx: Int,
    private val captions: SnapshotStateList<CapLine>,
    private val who: String,
    token: MutableState<String>,
    capDst: MutableState<String>,
) {
    private val tokenDelegate by token
    private val capDstDelegate by capDst

    suspend fun run() {
        // The token and target language are read once per run; a blank target falls back to
        // CaptionLang.target.
        val tk = tokenDelegate
        var dst = capDstDelegate
        if (dst.isBlank()) dst = CaptionLang.target(ctx)
        val (text, translation) = Api.subtitle(ctx, tk, orig, dst)
        // The size check skips the write if the list shrank during the request; a null translation
        // is stored as an empty string.
        if (idx < captions.size) captions[idx] = CapLine(who, text, translation ?: "")
    }
}
