package app.util

/**
 * A language choice of the language sheet: the preference key and the name shown.
 */
class LanguageOption {
    var key: String? = null
    var label: String? = null
}
