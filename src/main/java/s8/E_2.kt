/*
 * Adapts CrossPromoSetting values for a JSON reader and writer, or forwards to another adapter
 * when the custom parts are absent. Reading needs b: it parses the whole value as a tree, takes
 * its value through c() and matches it to an enum entry. Writing needs a: it wraps the setting's
 * value in a p8.t_2 tree and emits it through m_2.b. The fallback adapter comes from c.e(e, d) on
 * first use and is then kept in h.
 */
package s8

import com.core.remoteconfig.models.CrossPromoSettingsAdapter
import com.google.gson.reflect.TypeToken
import errors.AppException
import java.io.EOFException
import java.io.IOException
import models.CrossPromoSetting

class E_2(
    @JvmField val a: p8.u_2?,
    @JvmField val b: p8.o_2?,
    @JvmField val c: p8.m_2,
    @JvmField val d: TypeToken<*>,
    @JvmField val e: p8.C_2?,
    @JvmField val g: Boolean
) : C_2() {

    @JvmField
    val f = androidx.datastore.preferences.protobuf.e_2(24)

    @Volatile
    @JvmField
    var h: p8.B_2? = null

    /**
     * Returns this adapter when a is present, otherwise the fallback, which is fetched on first
     * call.
     */
    override fun a(): p8.B_2 = if (a != null) this else delegate()

    override fun read(reader: w8.a_2): Any? {
        if (b == null) {
            return delegate().read(reader)
        }
        // Read the whole value as a tree; an empty document counts as JSON null
        var isEmpty = true
        val element: p8.p_2 = try {
            // isEmpty turns false only after i0() returns, so an EOF there counts as an empty
            // document and becomes p8.r_2.a. An EOF after that means truncated input and is
            // wrapped in p8.q_2.
            reader.i0()
            isEmpty = false
            k0_2.z.read(reader) as p8.p_2
        } catch (e: EOFException) {
            if (!isEmpty) {
                throw p8.q_2(e)
            }
            p8.r_2.a
        } catch (e: w8.c_2) {
            throw p8.q_2(e)
        } catch (e: IOException) {
            throw p8.q_2(e)
        } catch (e: NumberFormatException) {
            throw p8.q_2(e)
        }
        // When g is set, a null tree reads as Kotlin null and skips the enum lookup.
        if (g && element is p8.r_2) {
            return null
        }
        val value = element.c()
        // A value that no entry's value equals throws AppException with code 0.
        return CrossPromoSetting.entries.firstOrNull { it.value == value }
            ?: throw AppException("Unknown value: $value", 0)
    }

    override fun write(writer: w8.b_2, value: Any?) {
        if (a == null) {
            delegate().write(writer, value)
            return
        }
        // With g set, a null value writes through U() and skips the cast below.
        if (g && value == null) {
            writer.U()
            return
        }
        val setting = value as CrossPromoSetting
        val tree = p8.t_2(setting.value)
        m_2.b(writer, tree)
    }

    /**
     * h is volatile, so other threads see the cached adapter. Two threads racing here may each
     * call c.e, and the last one to finish is kept.
     */
    private fun delegate(): p8.B_2 = h
        ?: c.e(e, d).also {
            h = it
        }

    companion object {
        @JvmStatic
        fun b(token: TypeToken<*>, adapter: CrossPromoSettingsAdapter): D_2 {
            // True only when the type is not parameterized, that is, when the Type object is the
            // same object as its raw class.
            val matchesRawType = token.type === token.rawType
            return D_2(adapter, token, matchesRawType)
        }
    }
}
