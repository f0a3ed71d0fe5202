package extensions

import account.model.BaseImage
import app.date.formatDate

/** The fast scroller's section label of a media item sorted by capture date: the day it was taken. */
fun BaseImage.captureDateLabel(): String? = metadata.tsCreated.formatDate()

/** The fast scroller's section label of a media item sorted by upload: the day it was uploaded. */
fun BaseImage.uploadDateLabel(): String? = metadata.tsChanged.formatDate()
