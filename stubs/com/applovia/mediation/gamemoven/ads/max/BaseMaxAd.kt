// Stand-in for the game SDK's ad, which no registry serves. No ad network fills it here: it is
// ready only when a caller sets it so.
package com.applovia.mediation.gamemoven.ads.max

class BaseMaxAd {
    var loading = false
    var ready = false

    fun isReady(): Boolean = ready

    fun isLoading(): Boolean = loading
}
