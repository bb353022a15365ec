package com.seldedex.ma2.app

import com.seldedex.ma2.code_reader.NautilusCodeReaderActivity

/**
 * The app's QR code reader for stamp check-ins; the code read goes to the screen that set itself as
 * [com.seldedex.ma2.code_reader.NautilusCodeReader]'s handler.
 */
class BasicCodeReaderActivity : NautilusCodeReaderActivity()
