// Stand-in for the game SDK's hot update manager, which no registry serves. Downloads need the
// update server, which is not here, so the manager only holds its config.
package com.applovia.mediation.gamemoven.utils.hotupdate

class HotUpdateConfig

class HotUpdateManager(val config: HotUpdateConfig)
