/*
 * Routes several unrelated callbacks through one class, where the integer `type` picks the branch
 * each interface method takes. The callbacks cover reflective lookup of media extractor
 * constructors, small value mappings, switching the event-logging flag when a feature check
 * completes, and reading the replies to Pigeon newInstance calls. It also dispatches incoming
 * Pigeon calls. Firestore-style calls are queued on the shared cached thread pool and answered
 * from there, while Message and CustomViewCallback calls run and reply on the calling thread. No
 * state is kept between calls apart from `type`.
 */
package plugins.messaging

import runnables.PairRunnable
import runnables.TripleRunnable

import media.EventHolder
import media.TrackProvider

import android.os.Message
import android.webkit.WebChromeClient

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

import collect.ListFactory
import collect.Transforms

import tracks.TrackEntry

import errors.PigeonErrors

import appevents.EventLoggingState
import com.facebook.internal.FeatureManager
import channels.CallHandler
import channels.ReplyHandler
import consumers.ValueConsumer
import crashshield.CrashGuard
import enums.EnumValues
import errors.PigeonError
import extractors.MediaExtractor
import functions.Mapper
import lists.ListBuilders
import mediaitems.ItemHolder
import pairs.KeyValue
import queries.QueryBuilder
import replies.ResultCallback
import results.ReplyCollector
import results.ReplySender
import results.ReplyWriter
import tasks.AggregateQueryTask

/**
 * The meaningful `type` values differ per method: 19 for extractor lookup, 9 to 14 for apply, 23
 * to 27 for handleNewInstance, and 0 to 8 and 24 for handleCall. Any value a method does not list
 * falls into that method's else branch. For example, an instance built with type 0 that is used as
 * a Mapper returns KeyValue.value.
 */
class PigeonDispatcher(val type: Int) :
      ReplyHandler,
      Mapper,
      ValueConsumer,
      FeatureManager.Callback,
      CallHandler {

      /**
       * The first argument is accepted and dropped, so this behaves exactly like the primary
       * constructor with the same `type`.
       */
      constructor(ignored: Any?, type: Int) : this(type)

      @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
      )
      fun loadExtractorConstructor():
            Constructor<*>? {
            return when (type) {
                  // isAvailable is static, hence invoke(null). Comparing `true ==` against the
                  // untyped result treats both false and null as unavailable, which makes the
                  // method return null.
                  19 -> if (true == Class
                              .forName(
                                    "androidx.media3.decoder.flac.FlacLibrary"
                              )
                              .getMethod("isAvailable")
                              .invoke(null)
                  )
                        // asSubclass throws ClassCastException if the loaded class is not a
                        // MediaExtractor. The constructor looked up here takes a single primitive
                        // int, so callers must instantiate it with one int argument.
                        Class
                              .forName(
                                    "androidx.media3.decoder.flac.FlacExtractor"
                              )
                              .asSubclass(
                                    MediaExtractor::class.java
                              )
                              .getConstructor(
                                    Int::class
                                          .javaPrimitiveType
                              ) else
                        null
                  else -> Class
                        .forName(
                              "androidx.media3.decoder.midi.MidiExtractor"
                        )
                        .asSubclass(
                              MediaExtractor::class.java
                        )
                        .getConstructor()
            }
      }

      /**
       * Nothing is stored or returned. The cast and the property read are the whole effect, so an
       * argument that is not an EventHolder fails with ClassCastException here.
       */
      override fun accept(it: Any) {
            (it as EventHolder).value.javaClass
      }

      /**
       * Each branch casts the input to the type it expects, so passing the wrong kind of object
       * for this instance's `type` throws ClassCastException instead of returning null.
       */
      override fun apply(it: Any):
            Any? {
            return when (type) {
                  // Wraps the holder's item in a one-element list.
                  9 -> ListFactory.singletonOf(
                        (it as ItemHolder)
                              .item
                  )
                  // Yields only the simple class name of the wrapped extractor, not the extractor
                  // itself.
                  10 -> (it as MediaExtractor)
                        .getUnderlyingExtractor()
                        .javaClass
                        .simpleName
                  // Uses a nested dispatcher of type 13 as the mapping function, so each track
                  // item becomes its payload. For example, tracks holding entries e1 and e2 give a
                  // list of e1.payload and e2.payload. The explicit `return` leaves the function
                  // straight from this branch.
                  11 -> {
                        val trackList =
                              (it as TrackProvider)
                                    .getTracks()
                        val dispatcher =
                              PigeonDispatcher(
                                    13
                              )
                        val collected =
                              Transforms
                                    .map(
                                          trackList
                                                .items,
                                          dispatcher
                                    )
                        return ListFactory.copyOf(
                              collected
                        )
                  }
                  // Also serves as the per-item mapper for the type-11 branch above.
                  13 -> (it as TrackEntry)
                        .payload
                  // Types 14 and else split a KeyValue into its key or its value, so one pair can
                  // be projected both ways by two instances.
                  14 -> (it as KeyValue)
                        .key
                  else -> (it as KeyValue)
                        .value
            }
      }

      /**
       * Mirrors the completed check into EventLoggingState.enabled: true sets the flag to true,
       * false sets it to false. Both branches run the same guarded sequence and differ only in the
       * value written.
       */
      override fun onCompleted(enabled: Boolean) {
            if (enabled) {
                  EventLoggingState.INSTANCE
                  // When CrashGuard reports EventLoggingState as disabled, the flag is left
                  // untouched, whatever `enabled` says.
                  if (!CrashGuard
                              .isDisabled(
                                    EventLoggingState::class
                                          .java
                              )
                  ) {
                        try {
                              EventLoggingState.enabled
                                    .set(
                                          true
                                    )
                        } catch (th: Throwable) {
                              // Any throwable from the update is handed to CrashGuard together
                              // with the class it belongs to. It does not propagate to whoever
                              // reported the completion.
                              CrashGuard
                                    .handleThrowable(
                                          EventLoggingState::class
                                                .java,
                                          th
                                    )
                        }
                  }
            } else {
                  EventLoggingState.INSTANCE
                  if (!CrashGuard
                              .isDisabled(
                                    EventLoggingState::class
                                          .java
                              )
                  ) {
                        try {
                              EventLoggingState.enabled
                                    .set(
                                          false
                                    )
                        } catch (th: Throwable) {
                              CrashGuard
                                    .handleThrowable(
                                          EventLoggingState::class
                                                .java,
                                          th
                                    )
                        }
                  }
            }
      }

      // A list reply carries an error as code, message and details; any other reply means the channel failed.
      override fun handleNewInstance(
            any: Any?
      ) {
            // Here `type` only selects which channel name goes into the connection error: 23 uses
            // AndroidMessage, 25 ClientCertRequest, 26 ConsoleMessage, 27 CookieManager, and any
            // other value CustomViewCallback. The list handling is the same in every branch.
            when (type) {
                  23 ->
                        if (any is List<*>) {
                              // A list of zero or one elements counts as success and builds
                              // nothing. Only longer lists are read as code, message and details.
                              if (any.size > 1) {
                                    // Elements 0 and 1 must be Strings and element 2 a String or
                                    // null. Otherwise the casts throw ClassCastException.
                                    Result
                                          .failure<Unit>(
                                                PigeonError(
                                                      any[0] as String,
                                                      any[1] as String,
                                                      any[2] as String?
                                                )
                                          )
                              }
                        } else {
                              // The error names the full Pigeon channel, which tells a reader of
                              // the failure which newInstance call lost its connection.
                              Result
                                    .failure<Unit>(
                                          PigeonErrors
                                                .createConnectionError(
                                                      "dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance"
                                                )
                                    )
                        }
                  25 ->
                        if (any is List<*>) {
                              if (any.size > 1) {
                                    Result
                                          .failure<Unit>(
                                                PigeonError(
                                                      any[0] as String,
                                                      any[1] as String,
                                                      any[2] as String?
                                                )
                                          )
                              }
                        } else {
                              Result
                                    .failure<Unit>(
                                          PigeonErrors
                                                .createConnectionError(
                                                      "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance"
                                                )
                                    )
                        }
                  26 ->
                        if (any is List<*>) {
                              if (any.size > 1) {
                                    Result
                                          .failure<Unit>(
                                                PigeonError(
                                                      any[0] as String,
                                                      any[1] as String,
                                                      any[2] as String?
                                                )
                                          )
                              }
                        } else {
                              Result
                                    .failure<Unit>(
                                          PigeonErrors
                                                .createConnectionError(
                                                      "dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance"
                                                )
                                    )
                        }
                  27 ->
                        if (any is List<*>) {
                              if (any.size > 1) {
                                    Result
                                          .failure<Unit>(
                                                PigeonError(
                                                      any[0] as String,
                                                      any[1] as String,
                                                      any[2] as String?
                                                )
                                          )
                              }
                        } else {
                              Result
                                    .failure<Unit>(
                                          PigeonErrors
                                                .createConnectionError(
                                                      "dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance"
                                                )
                                    )
                        }
                  else ->
                        if (any is List<*>) {
                              if (any.size > 1) {
                                    Result
                                          .failure<Unit>(
                                                PigeonError(
                                                      any[0] as String,
                                                      any[1] as String,
                                                      any[2] as String?
                                                )
                                          )
                              }
                        } else {
                              Result
                                    .failure<Unit>(
                                          PigeonErrors
                                                .createConnectionError(
                                                      "dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance"
                                                )
                                    )
                        }
            }
      }

      /**
       * Arguments arrive as a positional list whose layout depends on `type`. Types 0 to 8 hand
       * the work to FlutterFirebasePlugin's cached thread pool and return at once, and the reply
       * is produced later by the writer, collector or sender wrapped around `reply`. Type 24 and
       * the else branch run synchronously and send a reply before returning.
       */
      override fun handleCall(
            any: Any?,
            reply: ResultCallback
      ) {
            when (type) {
                  // Each pooled branch creates a fresh list for its reply helper, so concurrent
                  // calls never share a result buffer. Type 0 reads only the app at position 0.
                  0 -> {
                        val list = ArrayList<Any?>()
                        FlutterFirebasePlugin
                              .cachedThreadPool
                              .execute(
                                    PairRunnable(
                                          17,
                                          (any as ArrayList<*>)[0] as FirestoreApp,
                                          ReplyWriter(list, reply, 6)
                                    )
                              )
                  }
                  // Expects the app at position 0 and a String at position 1.
                  1 -> {
                        val list = ArrayList<Any?>()
                        val arrayList = any as ArrayList<*>

                        FlutterFirebasePlugin
                              .cachedThreadPool
                              .execute(
                                    TripleRunnable(
                                          arrayList[0] as FirestoreApp,
                                          arrayList[1] as String,
                                          ReplyCollector(list, reply, 7),
                                          5
                                    )
                              )
                  }
                  // Type 2 takes a single Boolean at position 0 and no app.
                  2 -> {
                        val list = ArrayList<Any?>()
                        FlutterFirebasePlugin
                              .cachedThreadPool
                              .execute(
                                    PairRunnable(
                                          14,
                                          (any as ArrayList<*>)[0] as Boolean,
                                          ReplySender(list, reply, 7)
                                    )
                              )

                  }
                  // Types 3, 4 and 6 all read an app and a DocumentRequest from positions 0 and 1.
                  // They differ only in the reply helper, its number and the runnable's selector.
                  3 -> {
                        val list = ArrayList<Any?>()
                        val arrayList = any as ArrayList<*>

                        FlutterFirebasePlugin
                              .cachedThreadPool
                              .execute(
                                    TripleRunnable(
                                          arrayList[0] as FirestoreApp,
                                          arrayList[1] as DocumentRequest,
                                          ReplySender(list, reply, 2),
                                          7
                                    )
                              )
                  }
                  4 -> {
                        val list = ArrayList<Any?>()
                        val arrayList = any as ArrayList<*>
                        FlutterFirebasePlugin
                              .cachedThreadPool
                              .execute(TripleRunnable(
                                    arrayList[0] as FirestoreApp,
                                    arrayList[1] as DocumentRequest,
                                    ReplyWriter(list, reply, 2),
                                    10
                              )
                              )
                  }
                  // Reads the same two positions as type 3 but passes the request before the app
                  // to TripleRunnable.
                  5 -> {
                        val list = ArrayList<Any?>()
                        val arrayList = any as ArrayList<*>
                        FlutterFirebasePlugin
                              .cachedThreadPool
                              .execute(
                                    TripleRunnable(
                                          arrayList[1] as DocumentRequest,
                                          arrayList[0] as FirestoreApp,
                                          ReplyCollector(list, reply, 3),
                                          8
                                    )
                              )

                  }
                  6 -> {
                        val list = ArrayList<Any?>()
                        val arrayList = any as ArrayList<*>

                        FlutterFirebasePlugin
                              .cachedThreadPool
                              .execute(
                                    TripleRunnable(
                                          arrayList[0] as FirestoreApp,
                                          arrayList[1] as DocumentRequest,
                                          ReplySender(list, reply, 3),
                                          6
                                    )
                              )

                  }
                  // Reads positions 0 to 4 as app, path String, Boolean, parameters and options.
                  // The options are passed first to QueryGetTask.
                  7 -> {
                        val list = ArrayList<Any?>()
                        val arrayList = any as ArrayList<*>

                        FlutterFirebasePlugin
                              .cachedThreadPool
                              .execute(
                                    QueryGetTask(
                                          arrayList[4] as QueryOptions,
                                          arrayList[0] as FirestoreApp,
                                          arrayList[1] as String,
                                          arrayList[2] as Boolean,
                                          arrayList[3] as QueryParameters,
                                          ReplyWriter(list, reply, 3)
                                    )
                              )

                  }
                  // Unlike the other pooled branches, the enum lookup, the query build and the
                  // field conversion all run on the calling thread. Only the aggregate execution
                  // goes to the pool, so a cast or index failure here throws before anything is
                  // queued.
                  8 -> {
                        val list = ArrayList<Any?>()
                        val arrayList = any as ArrayList<*>
                        // Position 3 is an index into EnumValues.values(1). An index outside that
                        // array throws ArrayIndexOutOfBoundsException.
                        val aggregateType = EnumValues.values(1)[arrayList[3] as Int]

                        val listAggregationJson = arrayList[4] as List<AggregateItem>

                        // Positions are read out of order: app at 0, path at 1, Boolean at 5 and
                        // parameters at 2.
                        val query = QueryBuilder.build(
                              FirestoreInstances.getFirestore(arrayList[0] as FirestoreApp),
                              arrayList[1] as String,
                              arrayList[5] as Boolean,
                              arrayList[2] as QueryParameters
                        )

                        val queryAggregateFields = ArrayList<com.google.firebase.firestore.AggregateField>()
                        // Each item's type ordinal maps to one Firestore field: 0 to count, 1 to
                        // sum of the item's field, 2 to average of it. Any other ordinal adds
                        // nothing, so the field list can end up shorter than listAggregationJson,
                        // which is still passed whole to the task.
                        for (aggregationJsonItem in  listAggregationJson) {
                              when (EnumValues.ordinal(aggregationJsonItem.type)) {
                                    0 -> {
                                          queryAggregateFields.add(com.google.firebase.firestore.AggregateField.count())
                                    }

                                    1 -> {
                                          queryAggregateFields.add(
                                                com.google.firebase.firestore.AggregateField.sum(
                                                      aggregationJsonItem.field
                                                )
                                          )
                                    }

                                    2 -> {
                                          queryAggregateFields.add(
                                                com.google.firebase.firestore.AggregateField.average(
                                                      aggregationJsonItem.field
                                                )
                                          )
                                    }
                              }
                        }

                        // Firestore's aggregate takes one field plus a vararg, hence the split
                        // into element 0 and the rest. For example, count and sum("price") become
                        // aggregate(count(), sum("price")). If no item produced a field, reading
                        // index 0 throws IndexOutOfBoundsException.
                        FlutterFirebasePlugin
                              .cachedThreadPool
                              .execute(
                                    AggregateQueryTask(
                                          query
                                                .aggregate(
                                                      queryAggregateFields[0],
                                                      *queryAggregateFields.subList(1, queryAggregateFields.size).toTypedArray()
                                                ),
                                          aggregateType,
                                          listAggregationJson,
                                          ReplyCollector(list, reply, 4)
                                    )
                              )

                  }
                  // Posts the Message to its target and replies with a one-element list holding
                  // null as the success value.
                  24 ->
                        reply
                              .send(
                                    try {
                                          ((any as List<*>)[0] as Message)
                                                .sendToTarget()
                                          ListBuilders
                                                .singletonList(
                                                      null
                                                )
                                    } catch (th: Throwable) {
                                          // The try wraps the casts as well as the call, so a
                                          // malformed argument list is reported through wrapError
                                          // instead of escaping handleCall.
                                          PigeonErrors
                                                .wrapError(
                                                      th
                                                )
                                    }
                              )
                  else ->
                        reply
                              .send(try {
                                    ((any as List<*>)[0] as WebChromeClient.CustomViewCallback)
                                          .onCustomViewHidden()
                                    // Same success and error shape as type 24, but the callback's
                                    // onCustomViewHidden runs on the calling thread before the
                                    // reply is sent.
                                    ListBuilders
                                          .singletonList(
                                                null
                                          )
                              } catch (th: Throwable) {
                                    PigeonErrors
                                          .wrapError(
                                                th
                                          )
                              })
            }
      }

}
