/*
 * Lists the outcomes the survey dialog reports through onAnswer.
 */
package survey2

enum class SurveyAnswer { Accept, Decline, Dismiss }
