package viewmodel

/** The onboarding's name for the activity's shared medialist.MediaListViewModel. */
typealias MinPasswordLengthViewModel = medialist.MediaListViewModel
