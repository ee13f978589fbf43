package app.ads5

import android.os.Build
import app.ads4.StringTransformer
import app.resources.Logger

/**
 * Класс для получения и упорядочивания провайдеров рекламы из [HashMap]
 */
internal class AdProviderList<T>(
    private val providersMap: HashMap<String, T>,
    private val priorityPreferences: StringTransformer,
    private val type: String
) {

    /**
     * Возвращает итератор упорядоченных провайдеров
     * для указанного типа рекламы [type]
     */
    fun getProviders(): Iterator<T> {
        // The result follows the order of the comma-separated priority string for this type. For
        // example, "b,a" yields b's provider before a's.
        val list = ArrayList<T>()

        try {
            // Names are not trimmed, so " a" does not match key "a". A repeated name adds the same
            // provider twice.
            val providers = priorityPreferences.transform(type).split(",")
            providers.forEach {
                if (isProviderAllowed(it)) {
                    // Names with no entry in the map are skipped silently.
                    providersMap[it]?.let(list::add)
                }
            }
        } catch (e: Exception) {
            // On any exception, the providers collected so far are still returned, which may be an
            // empty list.
            Logger.error(this, e)
        }

        return list.iterator()
    }

    /**
     * Проверяет, можно ли использовать
     * данного провайдера с учетом особенностей устройства
     */
    private fun isProviderAllowed(providerName: String): Boolean {
        // On devices whose brand is "meizu" (ignoring case), the provider named "admob" is
        // excluded. Every other name is allowed.
        return providerName != "admob" || !Build.BRAND.equals("meizu", true)
    }

}
