// Replacement for Cloud Firestore (com.google.firebase.firestore, not served here): an in-process
// document store for this app's calls. Documents live in memory for the life of the process.
// Unlike the real service, update() on a document that does not exist creates it with that field
// instead of failing with NOT_FOUND. The tasks are play-services-tasks' own, so listeners run on
// the main thread as with the real service.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {

    internal val documents = HashMap<String, MutableMap<String, Any?>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, private val path: String) {
    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, private val path: String) {

    fun get(): Task<DocumentSnapshot> = synchronized(firestore) {
        Tasks.forResult(DocumentSnapshot(firestore.documents[path]?.toMap()))
    }

    fun update(field: String, value: Any): Task<Void> = synchronized(firestore) {
        val document = firestore.documents.getOrPut(path) { HashMap() }
        document[field] = if (value is FieldValue) value.applyTo(document[field]) else value
        Tasks.forResult(null)
    }
}

class DocumentSnapshot internal constructor(private val data: Map<String, Any?>?) {
    fun get(field: String): Any? = data?.get(field)
}

class FieldValue private constructor(private val elements: List<Any>) {

    /** The array with each element appended that it does not hold yet. */
    internal fun applyTo(current: Any?): List<Any?> {
        val array = (current as? List<*>).orEmpty()
        return array + elements.distinct().filterNot { it in array }
    }

    companion object {
        @JvmStatic
        fun arrayUnion(vararg elements: Any) = FieldValue(elements.toList())
    }
}
