package com.veltetro.flashchat.app.party.emoji;

import com.veltetro.flashchat.app.party.gift.GiftConfig;

/**
 * The "config" JSON of an emoji's folder. Emoji frames are laid out as a gift's are (see
 * GiftConfig), so both play through GiftAnimationView.
 */
public class EmojiConfig extends GiftConfig {
}
