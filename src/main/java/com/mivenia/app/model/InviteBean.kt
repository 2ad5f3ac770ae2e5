/*
 * Holds a mutable invite code and sign.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

class InviteBean {
    var invite_code: String = NPStringFog.decode("")
    /**
     * Takes invite_code's value at construction only; later changes to invite_code are not
     * reflected here.
     */
    var invite_sign: String = invite_code
}
