/*
 * Uses the question resource id as identity, so entries sharing a question share an id.
 */
package dashboard.faq

val FaqEntry.id: Int
    get() {
        return questionResId
    }
