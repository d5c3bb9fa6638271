package com.valletro.mania.wrapper

/**
 * Device, install and hot update services
 */
typealias PlaceholderFive = com.applovia.mediation.gamemoven.obf.DeviceServices
