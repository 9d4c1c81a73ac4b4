/*
 * Defines each navigation destination as a singleton holding its route string, display title and
 * drawable id, where 0 marks entries with no icon. Home and EditOutfit have a braced placeholder
 * in their routes, which routeWithArgument swaps for a concrete value.
 */
package com.example.myapplication

sealed class TopLevelNav(val route: String, val title: String, val imageResId: Int) {

    object Home : TopLevelNav("home_top/{tried}", "Home", R.drawable.home) {

        fun routeWithArgument(arg: String): String {
            // Replaces every occurrence of the placeholder; for example, routeWithArgument("true")
            // gives "home_top/true".
            return route.replace(oldValue = "{tried}", newValue = arg) }
    }

    object Profile : TopLevelNav("profile_top", "Profile", R.drawable.profile)
    object Favs : TopLevelNav("favs_top", "Favourite", R.drawable.fav)
    object Closet : TopLevelNav("closet_top", "Closet", R.drawable.closet)
    object Faq : TopLevelNav("faq_top", "FAQ's", R.drawable.faq)
    object Faq1 : TopLevelNav("faq1_top", "Faq1", 0)
    object Faq2 : TopLevelNav("faq2_top", "Faq2", 0)
    object Faq3 : TopLevelNav("faq3_top", "Faq3", 0)
    object Faq4 : TopLevelNav("faq4_top", "Faq4", 0)
    object Faq5 : TopLevelNav("faq5_top", "Faq5", 0)
    object Faq6 : TopLevelNav("faq6_top", "Faq6", 0)
    object Faq7 : TopLevelNav("faq7_top", "Faq7", 0)
    object Faq8 : TopLevelNav("faq8_top", "Faq8", 0)

    object EditOutfit : TopLevelNav("editOutfit/{outfitId}", "OutfitEdit", 0) {

        fun routeWithArgument(arg: String): String {
            return route.replace(oldValue = "{outfitId}", newValue = arg) }
    }

}
