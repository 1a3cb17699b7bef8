package com.melnetor.app

import java.util.Locale

/** Returns [ro] when the phone's language is Romanian, [en] otherwise. */
fun tr(en: String, ro: String): String = if (Locale.getDefault().language == "ro") ro else en
