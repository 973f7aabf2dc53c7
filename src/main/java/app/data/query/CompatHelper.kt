/*
 * CompatHelper implements several unrelated callback interfaces in one class. Its only state is
 * kind, which is read only by b, plus the static instance field. The members cover logging of
 * profile-install result codes, creation of KeyAgreement or Mac objects, turning a parsed SVG
 * document into a drawable, adding window insets to padding, a wall clock, trimming long stack
 * traces and reading package signatures. The companion adds static helpers for paths, responses
 * with a body and hop-by-hop header checks. None of these methods calls another, except that
 * fromFile delegates to toResourcePath and checkSerializersFor to checkSerializers.
 */
package app.data.query

import K2.F_2
import K2.V_2
import K2.t0
import K2.t_2

import Xa.u_2

import ad.O_2

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Picture
import android.graphics.drawable.PictureDrawable
import android.util.Log
import android.view.View

import androidx.core.view.WindowInsetsCompat

import java.io.File
import java.security.NoSuchAlgorithmException
import java.security.Provider

import javax.crypto.KeyAgreement
import javax.crypto.Mac

import kotlin.math.ceil
import kotlin.reflect.KClass

import o2.x_2
import o2.y_2

import o6.s_2

import od.h_2
import od.z_2

/**
 * kind changes behaviour only in b. Every other member acts the same for any kind.
 */
open class CompatHelper(@JvmField val kind: Int) :
    H0.c_2, J2.c_2, J7.a_2, M5.a_2, A2.b_2, o6.r_2, l7.l_2, J2.a_2, v2.n_2 {

  override fun a(resultCode: Int, data: Any?) {
    val resultName: String = when (resultCode) {
      1 -> "RESULT_INSTALL_SUCCESS"
      2 -> "RESULT_ALREADY_INSTALLED"
      3 -> "RESULT_UNSUPPORTED_ART_VERSION"
      4 -> "RESULT_NOT_WRITABLE"
      5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
      6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
      7 -> "RESULT_IO_EXCEPTION"
      8 -> "RESULT_PARSE_EXCEPTION"
      10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
      11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
      else -> ""
    }
    // Only codes 6, 7 and 8 are logged, as errors under the tag ProfileInstaller. Every other
    // code, known or unknown, returns without output.
    if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
      // data must be a Throwable or null here, or the cast throws ClassCastException.
      Log.e("ProfileInstaller", resultName, data as Throwable?)
    }
  }

  // Kind 19 creates KeyAgreement instances, any other kind Mac instances.
  @Throws(NoSuchAlgorithmException::class)
  override fun b(algorithm: String, provider: Provider?): Any {
    return when (kind) {
      // A null provider uses the platform's default provider lookup. Otherwise the given provider
      // is used.
      19 -> if (provider == null) KeyAgreement.getInstance(algorithm) else KeyAgreement.getInstance(algorithm, provider)
      else -> if (provider == null) Mac.getInstance(algorithm) else Mac.getInstance(algorithm, provider)
    }
  }

  override fun c(bitmap: Bitmap, pool: p2.b_2) {
  }

  override fun d(value: Any?) {
  }

  override fun e(): Any {
    return x_2()
  }

  // Renders the SVG to a picture sized from its width and height, from one side and the view box ratio, or 512x512.
  override fun f(toTranscode: y_2, options: m2.i_2): y_2 {
    val document = toTranscode.get() as t0
    val root: V_2 = document.a
    val viewBox: t_2? = root.o
    val width: F_2? = root.r
    val height: F_2? = root.s
    val picture: Picture
    // This branch needs both sides present and neither with field b equal to 9. Each size is
    // rounded up with ceil, so 99.2 by 50 gives a 100 by 50 picture.
    if (width != null && width.b != 9 && height != null && height.b != 9) {
      picture = document.c(ceil(width.c().toDouble()).toInt(), ceil(height.c().toDouble()).toInt())
    } else if (width != null && viewBox != null) {
      val dW = width.c()
      // Height comes from the view box ratio d over c. For example, width 100 with c 200 and d 50
      // gives dH 25.
      val dH = viewBox.d * dW / viewBox.c
      picture = document.c(ceil(dW.toDouble()).toInt(), ceil(dH.toDouble()).toInt())
    } else if (height != null && viewBox != null) {
      val dH = height.c()
      // Width is found the same way, inverted. Height 40 with c 200 and d 50 gives width 160.
      picture = document.c(ceil((viewBox.c * dH / viewBox.d).toDouble()).toInt(), ceil(dH.toDouble()).toInt())
    } else {
      picture = document.c(512, 512)
    }
    // The rendered Picture is wrapped in a PictureDrawable, which is then wrapped in u2.c_2.
    return u2.c_2(PictureDrawable(picture))
  }

  // Adds the insets to the initial padding, swapping left and right for right-to-left layouts.
  override fun g(view: View, insets: WindowInsetsCompat, initial: s_2): WindowInsetsCompat {
    // initial is mutated in place, so each call adds on top of the values stored by earlier calls.
    initial.d += insets.a()
    // 1 is View.LAYOUT_DIRECTION_RTL.
    val isRtl = view.layoutDirection == 1
    val systemBarLeft = insets.b()
    val systemBarRight = insets.c()
    initial.a += if (isRtl) systemBarRight else systemBarLeft
    initial.c += if (isRtl) systemBarLeft else systemBarRight
    // setPaddingRelative takes start and end, and start is the right side in RTL. That is why a
    // receives the right inset when isRtl is true.
    view.setPaddingRelative(initial.a, initial.b, initial.c, initial.d)
    return insets
  }

  override fun getTime(): Long {
    return System.currentTimeMillis()
  }

  override fun h() {
  }

  // Keeps the first and last 512 frames of an oversized stack trace.
  override fun m(stackTraceElements: Array<StackTraceElement?>): Array<StackTraceElement?> {
    // Traces of 1024 frames or fewer are returned as the same array.
    if (stackTraceElements.size <= 1024) {
      return stackTraceElements
    }
    val trimmed = arrayOfNulls<StackTraceElement>(1024)
    System.arraycopy(stackTraceElements, 0, trimmed, 0, 512)
    // For 3000 frames, indexes 0 to 511 and 2488 to 2999 are kept, giving exactly 1024.
    System.arraycopy(stackTraceElements, stackTraceElements.size - 512, trimmed, 512, 512)
    return trimmed
  }

  open fun checkSerializers(kClass: KClass<*>, typeArgumentsSerializers: List<*>) {
  }

  @Throws(PackageManager.NameNotFoundException::class)
  open fun getSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
    // Flag 64 is PackageManager.GET_SIGNATURES. An unknown packageName throws
    // NameNotFoundException.
    return packageManager.getPackageInfo(packageName, 64).signatures
  }

  companion object {
    @JvmField
    var instance: CompatHelper? = null

    @JvmStatic
    fun isNotClassFile(it: z_2): Boolean {
      return !Cc.z_2.U(it.b(), ".class", true)
    }

    @JvmStatic
    fun withoutBody(response: O_2?): O_2? {
      var result = response
      // A null response, or one whose g is already null, is returned unchanged. Otherwise a copy
      // is rebuilt through l() with g cleared.
      if (result?.g != null) {
        val builder = result.l()
        builder.g = null
        result = builder.a()
      }
      return result
    }

    @JvmStatic
    fun toResourcePath(path: String, forceBackslash: Boolean): z_2 {
      val buffer = h_2()
      buffer.n0(path)
      return pd.c_2.d(buffer, forceBackslash)
    }

    @JvmStatic
    fun fromFile(file: File): z_2 {
      // The file's string form is used with forceBackslash set to false.
      return toResourcePath(file.toString(), false)
    }

    @JvmStatic
    fun checkSerializersFor(classSerializerRegistrars: CompatHelper, forClass: KClass<*>) {
      // u_2.a is passed as the list of type-argument serializers.
      classSerializerRegistrars.checkSerializers(forClass, u_2.a)
    }

    // True unless the name is one of the hop-by-hop headers.
    @JvmStatic
    fun isEndToEndHeader(name: String?): Boolean {
      // The comparisons ignore case, so "connection" is rejected as well. A null name matches none
      // of them and returns true.
      return !"Connection".equals(name, ignoreCase = true) && !"Keep-Alive".equals(name, ignoreCase = true)
          && !"Proxy-Authenticate".equals(name, ignoreCase = true) && !"Proxy-Authorization".equals(name, ignoreCase = true)
          && !"TE".equals(name, ignoreCase = true) && !"Trailers".equals(name, ignoreCase = true)
          && !"Transfer-Encoding".equals(name, ignoreCase = true) && !"Upgrade".equals(name, ignoreCase = true)
    }
  }
}
