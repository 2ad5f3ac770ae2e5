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
