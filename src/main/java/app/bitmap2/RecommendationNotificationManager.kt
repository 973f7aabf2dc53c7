/*
 * Builds and posts one recommendation notification. showRecommendations runs
 * NotifyRecommendationsLambda with this manager, which needs the context, database provider,
 * recommender, strings and notificationManagerCompat from here, and which calls
 * postRecommendationNotification last. That method gets content from loadContent, which picks an
 * article, fetches it, loads two bitmaps of the article image on ioDispatcher and builds a
 * deep-link PendingIntent. It then picks a notification style from the bitmaps it got, posts under
 * a timestamp tag and logs an analytics event. A failure in loadContent gives null, and a failure
 * anywhere in the cycle makes showRecommendations return false.
 */
package app.bitmap2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.NotificationCompat
import app.analytics.AnalyticsManager
import androidx.core.graphics.drawable.IconCompat
import app.article.db.DatabaseProvider
import app.article2.ArticleLoader
import app.article3.PictogramSelector
import app.data.pair.Article
import app.flow2.SingleJobLauncher
import app.data.meta.ImageSource
import app.data.meta.EmptyImage as PlaceholderImageSource
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import app.strings.LocalizedStrings
import app.text.QueryParser
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.app.R

class RecommendationNotificationManager constructor(
	val context: Context,
	defaultDispatcher: CoroutineDispatcher,
	val ioDispatcher: CoroutineDispatcher,
	val appPreferences: AppPreferences,
	val remoteStrings: LocalizedStrings,
	val dbProvider: DatabaseProvider,
	val articleRepository: ArticleLoader,
	val recommender: PictogramSelector,
	val analyticsManager: SingleJobLauncher
) : RecommendationNotifier {

	/**
	 * NotifyRecommendationsLambda creates the channel on this instance and
	 * postRecommendationNotification posts through it.
	 */
	val notificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(context)

	/**
	 * The request code is article.id, and the URI carries the tag and entityId. With
	 * FLAG_UPDATE_CURRENT, a matching PendingIntent that already exists is updated instead of a
	 * second one being made.
	 */
	fun createContentIntent(article: Article, notificationTag: String): PendingIntent {

		// Uri.encode keeps the title to one path segment, so a title such as "Flu & cold" cannot
		// break the path or add a query parameter.
		val uri = Uri.parse(
			"deeplink://app-links.example/pages/${(appPreferences as AppPreferences2).getLanguage().code}/${Uri.encode(article.title)}?notification_tag=$notificationTag&entityId=${article.entityId}"
		)

		val intent = Intent(
			Intent.ACTION_VIEW,
			uri
		).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK }

		val requestCode = article.id

		return PendingIntent.getActivity(
			context,
			requestCode,
			intent,
			PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
		)
	}

	/**
	 * runCatching turns any exception into null, and the early return null exits loadContent
	 * itself because the lambda is inline.
	 */
	suspend fun loadContent(notifTag: String): RecommendedContent? = runCatching {

		val repository = articleRepository

		/* takes the first listed article the repository accepts */
		val found = repository.articles.first()
			.firstOrNull { repository.isNotCached(it.id) }
			?: return null

		/* fetches article from database */
		val article = repository.fetchWithRetry(found.id)

		// loadBitmap blocks, so both loads run on ioDispatcher. The icon is sized from the system
		// large-icon dimensions, and the big picture is screen width by half that width, for
		// example 1080 by 540 on a 1080 px wide display.
		val pair = withContext(ioDispatcher) {
			Pair(
				loadBitmap(
					article.mainImage,
					android.R.dimen.notification_large_icon_width,
					android.R.dimen.notification_large_icon_height
				),
				loadBitmap(
					article.mainImage,
					width = context.resources.displayMetrics.widthPixels,
					height = context.resources.displayMetrics.widthPixels / 2
				)
			)
		}
		val bitmap = pair.first
		val bigPicture = pair.second

		// Runs only after fetchWithRetry has succeeded; a failed image load returns null rather
		// than throwing.
		repository.clearExpiredCache(article.id)

		return RecommendedContent(
			article.entityId,
			article.title,
			QueryParser.truncate(200, article.text),
			createContentIntent(article, notifTag),
			bitmap,
			bigPicture
		)
	}.getOrNull()

	/**
	 * An explicit width and height take precedence over resource ids. If neither pair is complete,
	 * for example only widthResId is given, no load is attempted and null is returned.
	 */
	fun loadBitmap(source: ImageSource, widthResId: Int? = null, heightResId: Int? = null, width: Int? = null, height: Int? = null): Bitmap? {

		val requestManager = Glide.with(context)

		/* placeholder sources are not loaded */
		if (source is PlaceholderImageSource) return null

		val (targetWidth, targetHeight) = when {
			/* explicit size */
			width != null && height != null -> Pair(width, height)
			/* size from dimension resources */
			widthResId != null && heightResId != null -> Pair(
				context.resources.getDimensionPixelSize(widthResId),
				context.resources.getDimensionPixelSize(heightResId)
			)
			/* no size known */
			else -> return null
		}

		/* blocking load, callers run it off the main thread */
		return try {
			// Forces a software bitmap config. submit(...).get() waits for the result and throws
			// on failure, which the catch below turns into null.
			requestManager.asBitmap()
				.apply(RequestOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, false))
				.load(source)
				.submit(targetWidth, targetHeight)
				.get()
		} catch (e: Exception){
			Log.e("NotificationRecommendationsManagerImpl", "loadBitmap", e)
			null
		}
	}

	/**
	 * Early returns in the lambda, such as a missing permission, no recommendations or no content,
	 * still count as success and give true.
	 */
	override suspend fun showRecommendations(): Boolean = runCatching {

		/* notify cycle */
		NotifyRecommendationsLambda(this)()
	}.fold(

		onSuccess = { true },

		onFailure = {

			Log.e("NotificationRecommendationsManagerImpl", "notify failed", it)
			false
		}
	)

	suspend fun postRecommendationNotification() {

		// notify uses this tag with the fixed id 0, so a new millisecond tag adds a notification
		// instead of replacing the last one; the same tag also goes into the deep link.
		val notifTag = "notification_tag_${System.currentTimeMillis()}"

		// Without content nothing is posted and no analytics event is logged.
		val content = loadContent(notifTag) ?: return

		val contentIntent = content.pendingIntent
		val contextText = content.contextText

		/* builds notification object */
		val builder = NotificationCompat.Builder(context, "reminder_channel_com.soft24hours.directorys.medical.diseasemulti.free").apply {
			setSmallIcon(R.drawable.baseline_art_track_24_blue)
			setContentTitle(content.title)
			setContentText(contextText)
			setContentIntent(contentIntent)
			setGroup("com.soft24hours.directorys.medical.diseasemulti.free.RECOMMENDATIONS")
			setPriority(NotificationCompat.PRIORITY_HIGH)
			// The read action reuses the content intent, so it opens the same page as tapping the
			// notification.
			addAction(R.drawable.recommendation_action_icon, remoteStrings.getString2(R.string.recommendation_action_read), contentIntent)
			setAutoCancel(true)
		}

		/* adds big picture, if exists */
		if (content.bigPicture != null) {
			(NotificationCompat.BigPictureStyle()).also {

				// The big picture takes precedence; the large icon is used only when there is no
				// big picture.
				it.bigPicture(content.bigPicture)
				it.setSummaryText(contextText)
			}.also { builder.setStyle(it) }

		/* adds large icon, if exists */
		} else if (content.largeIcon != null) {
			builder.apply {

				setLargeIcon(content.largeIcon)
				// Both branches without a big picture use BigTextStyle, so the expanded view shows
				// the full contextText.
				setStyle(NotificationCompat.BigTextStyle().also {

					it.bigText(contextText)
				})
			}
		/* adds NO picture */
		} else {
			builder.apply {

				setStyle(NotificationCompat.BigTextStyle().also {

					it.bigText(contextText)
				})
			}
		}

		/* dispatches notification on notificationManagerCompat */
		notificationManagerCompat.notify(notifTag, 0, builder.build())

		/* reports the shown notification */
		(analyticsManager.tracker.first() as AnalyticsManager).analytics.logEvent("notification_showed", Bundle())
	}
}
