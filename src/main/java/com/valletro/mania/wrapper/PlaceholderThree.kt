package com.valletro.mania.wrapper

/**
 * Ad manager main entry
 * Usage: PlaceholderThree.init(application), PlaceholderThree.showInterstitialAd()
 */
typealias PlaceholderThree = AdManagerFacade
