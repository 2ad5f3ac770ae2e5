// Part of the stand-in for the app's server (StandInServer.kt): every area's answers registered.
package com.mivenia.standin

/** Every area's handlers; each area file adds its Api methods with on(name) { call -> answer }. */
internal fun StandInServer.registerHandlers() {
    startupHandlers()
    exploreSearchHandlers()
    homeHandlers()
    shortVideoHandlers()
    chatHandlers()
    historyHandlers()
    pointsSettingsHandlers()
    accountHandlers()
    socialHandlers()
    playerHandlers()
}
