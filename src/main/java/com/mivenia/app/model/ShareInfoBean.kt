/*
 * Holds share content text, its link and a QRcode; none can be changed after construction.
 */
package com.mivenia.app.model

class ShareInfoBean(val content: String, val link: String, val qrcode: QRcode)
