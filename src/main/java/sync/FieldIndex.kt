package sync

import kotlinx.serialization.protobuf.ProtoNumber

/** The protobuf field number of a property (kotlinx-serialization's ProtoNumber). */
typealias FieldIndex = ProtoNumber
