// Stand-in for the game SDK's vibration strengths, which no registry serves.
package com.applovia.mediation.gamemoven.utils

enum class VibratorType(val durationMs: Long) { light(20), medium(50), heavy(100) }
