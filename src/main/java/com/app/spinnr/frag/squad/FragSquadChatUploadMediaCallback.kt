package com.app.spinnr.frag.squad

/**
 * FragSquadChatUploadMedia names the upload callback by this name; the class is
 * FragSquadChatUploadCallback, which takes the same (onFinish, chat, messagePath).
 */
typealias FragSquadChatUploadMediaCallback = FragSquadChatUploadCallback
