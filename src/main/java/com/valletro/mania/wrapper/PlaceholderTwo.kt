package com.valletro.mania.wrapper

/**
 * Ad readiness checker
 * Usage: PlaceholderTwo.isAdReady(adType)
 */
typealias PlaceholderTwo = AdReadinessChecker
