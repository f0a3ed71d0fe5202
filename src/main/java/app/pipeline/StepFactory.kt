package app.pipeline

import core.PipelineStep

/**
 * Factory with a priority of `-1` that always creates a [FallbackPipelineStep].
 */
internal object StepFactory : PipelineStepFactory {

    override fun invoke(
        allFactories: List<PipelineStepFactory>,
    ): PipelineStep = FallbackPipelineStep(null)

    /**
     * The negative priority puts this factory below any factory with a priority of zero or more.
     */
    override val priority: Int get() = -1
}
