package com.torlalix.alltrt

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine friendly fragment
 */
abstract class CoroutineFragment : Fragment() {

    /**
     * One job covers the fragment's whole lifetime and is never replaced.
     */
    private val job: CompletableJob = Job()

    protected val mainDispatcher: CoroutineDispatcher
        get() = Dispatchers.Main

    protected val scope: CoroutineScope = CoroutineScope(job + mainDispatcher)

    /**
     * This runs on Main by default. A different context changes the dispatcher but keeps the
     * parent job, so the coroutine is still cancelled with the view.
     */
    protected fun launch(
        context: CoroutineContext = mainDispatcher,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(context, start, block)

    override fun onDestroyView() {
        // This cancels every coroutine started through scope. The job stays active, so launches
        // made for a view created later run.
        job.cancelChildren()
        super.onDestroyView()
    }
}
