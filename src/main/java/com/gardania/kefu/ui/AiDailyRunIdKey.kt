/*
 * Returns a run's id so it can serve as its key.
 */
package com.gardania.kefu.ui

internal object AiDailyRunIdKey : (com.gardania.kefu.data.AiDailyRun) -> String {
    override fun invoke(it: com.gardania.kefu.data.AiDailyRun): String = it.id
}
