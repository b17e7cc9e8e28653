package h3

import com.facebook.internal.instrument.InstrumentData

typealias a_2 = InstrumentData.Type
