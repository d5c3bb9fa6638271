// Stand-in for the game SDK's ad types, which no registry serves.
package com.applovia.mediation.gamemoven.ads

enum class AdType { interstitial, item_reward, cash_reward, banner }
