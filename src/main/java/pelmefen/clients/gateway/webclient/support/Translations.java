/*
 * Looks up UI strings by key. User entries loaded by loadLanguage take precedence over the
 * defaults read from languages/language.properties when the class is initialized. getLocale builds
 * its Locale from three such keys and caches it on the first call.
 */
package pelmefen.clients.gateway.webclient.support;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public final class Translations {

	private static Properties user = new Properties();

	private static Properties dflt = new Properties();

	private static Locale locale;
	
	static {
		try (final InputStream in = Translations.class.getClassLoader()
				.getResourceAsStream("languages/language.properties")) {
			dflt.load(in);
		} catch (final Exception e) {
			Utils.logError("Failed to load default translations", e);
		}
	}

	private Translations() { }

	public static Locale getLocale() {
		
		// Cached after the first call, so a later loadLanguage does not change the locale. If a
		// Locale.* key is missing, the constructor gets null and throws.
		if (locale == null) {
			locale = new Locale(Translations.getString("Locale.Language"),
					Translations.getString("Locale.Country"),
					Translations.getString("Locale.Variant"));
		}
		
		return locale;
	}
	
	public static void loadLanguage(final String language) {

		if (language == null) {
			return;
		}

		try {
			
			// For example, FR loads languages/language_fr.properties.
			final String path = "languages/language_" + language.toLowerCase() + ".properties";

			try (final InputStream in = Translations.class.getClassLoader()
					.getResourceAsStream(path)) {
				// Entries are merged into the same user table. Keys from an earlier language stay
				// unless the new file overrides them. A missing file makes load throw, and the
				// outer catch logs that.
				user.load(in);
			}
		} catch (final Exception e) {
			Utils.logError("Failed to load translations for language " + language, e);
		}
	}

	/**
	 * Returns null when neither table has the key.
	 */
	public static String getString(final String key) {
		
		final String val;
		
		if ((val = user.getProperty(key)) != null) {
			return val;
		} else {
			return dflt.getProperty(key);
		}
	}

}
