/*
 * Interface for pushing visibility, property-change and consent state to a controller, and for
 * handing it an error handler, a command delegate and a WebView observer.
 */
package mraid.bridge;

import webview.WebViewObserver;

public interface MraidController {
   void notifyPropertiesChange(boolean changed);

   void setAdVisibility(boolean visible);

   void setConsentStatus(boolean consented, String status, String source, String version, String details);

   void setErrorHandler(WebErrorHandler errorHandler);

   void setMraidDelegate(CommandProcessor delegate);

   void setWebViewObserver(WebViewObserver observer);
}
