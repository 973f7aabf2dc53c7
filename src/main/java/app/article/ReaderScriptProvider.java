/*
 * Returns the article page's reader script as one HTML script element, through Kotlin's Function0
 * so that a caller can ask for it only when it is needed. Each call returns the same constant
 * string, and nothing is kept between calls.
 */
package app.article;

import kotlin.jvm.functions.Function0;

/** The article page's reader script, built once by {@link VideoCardHtml#ReaderScript}. */
public final class ReaderScriptProvider implements Function0 {

    /**
     * The raw Function0 type is used, so the result is a String typed as Object.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // On DOMContentLoaded the script preloads each .asyncImage's data-src. After a 200 ms fade
        // it sets that address as the image's src, or as the background image of any other
        // element. Scrolling down slides the element with id Recommended into view, and scrolling
        // up slides it out. The ticking flag with requestAnimationFrame allows at most one update
        // per frame.
        return "<script>\n(() => {\n    \"use strict\";\n    \n    // Previous code for image handling\n    const handleImageLoad = (item) => {\n        item.classList.remove(\"asyncImage\");\n        item.classList.add(\"asyncImageFadeOut\");\n        setTimeout(() => {\n            item.classList.remove(\"asyncImageFadeOut\");\n            item.classList.add(\"imageLoaded\");\n            if (item.nodeName === \"IMG\") {\n                item.src = item.dataset.src;\n            } else {\n                item.style.backgroundImage = `url(${item.dataset.src})`;\n            }\n        }, 200);\n    };\n    \n    document.addEventListener(\"DOMContentLoaded\", () => {\n        document.querySelectorAll(\".asyncImage\").forEach((item) => {\n            const img = new Image();\n            img.onload = () => handleImageLoad(item);  \n            img.src = item.dataset.src;\n        });\n        \n        // Add scroll handling for recommendations\n        const recommendedSection = document.getElementById('Recommended');\n        let lastScrollY = window.scrollY;\n        let ticking = false;\n        \n        window.addEventListener('scroll', () => {\n            if (!ticking) {\n                window.requestAnimationFrame(() => {\n                    const currentScrollY = window.scrollY;\n                    \n                    if (currentScrollY > lastScrollY) {\n                        // Scrolling down - show recommendations\n                        recommendedSection.style.transform = 'translateY(0)';\n                    } else {\n                        // Scrolling up - hide recommendations\n                        recommendedSection.style.transform = 'translateY(100%)';\n                    }\n                    \n                    lastScrollY = currentScrollY;\n                    ticking = false;\n                });\n                \n                ticking = true;\n            }\n        });\n    });\n})();\n</script>";
    }
}
