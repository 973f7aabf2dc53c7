/*
 * Computes one of several values from a single payload, picked by kind. The cases pass the
 * fragment through, probe a class loader for window extensions, collect certificates, pack three
 * longs into one BigInteger, or list classpath roots as file-system and path pairs. Each case
 * casts the payload to the type it expects, so a kind with the wrong payload fails with a
 * ClassCastException.
 */
package app.home

import androidx.lifecycle.ViewModelStoreOwner
import app.archives.Archives
import app.classpath.ClassPathSource
import app.flows.FlowState
import app.numbers.LongTriple
import app.pathutil.PathConversions
import app.tls.CertificateCheck
import java.io.File
import java.lang.reflect.Modifier
import java.math.BigInteger
import java.net.URI
import java.security.cert.X509Certificate
import kotlinx.coroutines.flow.Flow

class DispatchingThunk(
    val payload: Any,
    val kind: Int,
) : Function0<Any?> {
    /**
     * Any kind above 6 reads the payload as an array of flows and returns an all-null FlowState
     * array of the same size.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> payload as HomeFragment
        1 -> (payload as DispatchingThunk).invoke() as ViewModelStoreOwner
        2 -> payload as List<*>
        3 -> {
            // The provider method is valid only if it is public and returns the extensions class
            val loader = payload as ClassLoader
            // loadClass and getDeclaredMethod throw when the class or method is absent, so false
            // is returned only when both exist but the check fails.
            val getWindowExtensionsMethod = loader
                .loadClass("androidx.window.extensions.WindowExtensionsProvider")
                .getDeclaredMethod("getWindowExtensions")
            val windowExtensionsClass = loader.loadClass("androidx.window.extensions.WindowExtensions")
            getWindowExtensionsMethod.returnType == windowExtensionsClass &&
                Modifier.isPublic(getWindowExtensionsMethod.modifiers)
        }
        4 -> {
            val supplier = (payload as CertificateCheck).certificateSupplier!!
            (supplier.get() as Iterable<*>).map { it as X509Certificate }
        }
        5 -> {
            val triple = payload as LongTriple
            // This packs the values as high<<64 | middle<<32 | low; for example, high 1, middle 2
            // and low 3 give 2^64 + 2·2^32 + 3.
            BigInteger.valueOf(triple.high).shiftLeft(32)
                .or(BigInteger.valueOf(triple.middle)).shiftLeft(32)
                .or(BigInteger.valueOf(triple.low))
        }
        6 -> {
            val source = payload as ClassPathSource
            val classLoader = source.classLoader
            val proxyClass = source.fileSystem
            // Resources named by the empty string are classpath directory roots; only file: URLs
            // are kept, each paired with its path.
            val starUrls = classLoader.getResources("").toList()
                    .mapNotNull {
                        if (it.protocol == "file") {
                            proxyClass to PathConversions.fromFile(File(it.toURI()))
                        } else {
                            null
                        }
                    }

            val manifestUrls = classLoader.getResources("META-INF/MANIFEST.MF").toList()
                    .mapNotNull {
                        val externalForm = it.toString()
                        val bang = externalForm.indexOf("!")
                        // A URL such as jar:file:A!/META-INF/MANIFEST.MF yields path file:A, which
                        // is opened as a zip and paired with the root.
                        if (externalForm.startsWith("jar:file:") && bang != -1) {
                            val path = externalForm.substring("jar:".length, bang)
                            Archives.openZip(proxyClass, PathConversions.fromFile(File(URI.create(path)))) to
                                ClassPathSource.root
                        } else {
                            null
                        }
                    }

            // Jar roots come before directory roots in the result.
            manifestUrls + starUrls
        }
        else -> arrayOfNulls<FlowState>((payload as Array<Flow<*>>).size)
    }
}
