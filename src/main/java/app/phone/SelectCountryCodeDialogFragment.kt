/*
 * Shows a dialog that lists phone country codes loaded by a PhoneCodeSendPresenter. The presenter
 * drives the view through showLoading, showPhoneCodes, the three error methods and
 * onLoadingFinished. onCreate builds the presenter from the auth API and the token provider, and
 * onViewCreated wires the list adapter and then attaches the presenter. Picking a code forwards it
 * to the parent fragment and closes the dialog, while tapping the label only closes it.
 */
package app.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.appFromContext
import app.network.ApiClientFactory
import app.registration.data.PersonPhoneRegistrationDataSource
import com.app.authorization.phone.model.PhoneCode
import solnoto.net.huawei.R

class SelectCountryCodeDialogFragment : DialogFragment(), PhoneCodeSendPresenter.PhoneCodeSendView {

    private lateinit var adapter: PhoneCodeAdapter
    private lateinit var presenter: PhoneCodeSendPresenter
    private lateinit var countryCodesList: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var errorGroup: LinearLayout
    private lateinit var errorImage: ImageView
    private lateinit var errorMessage: TextView
    private lateinit var labelView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog's title area; a theme of 0 keeps the default dialog
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val context = context
        if (context != null) {
            val auth = ApiClientFactory.personAuthApi
            val contactDataSource = appFromContext(context).getTokenProvider()
            val source = PersonPhoneRegistrationDataSource(auth, contactDataSource)
            val networkConnectionRepository = appFromContext(context).getNetworkConnectionRepository()
            presenter = PhoneCodeSendPresenter(source, networkConnectionRepository)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_phone_country, container,
                false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * The dialog and its window exist by onStart, so the window is set here to fill the screen
     * width while its height follows the content.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        countryCodesList = view.findViewById(R.id.countries_list)
        adapter = PhoneCodeAdapter { phoneCode ->
            (parentFragment as PhoneCodeCallback).onPhoneCodeSelected(phoneCode)
            dismiss()
        }
        countryCodesList.adapter = adapter
        countryCodesList.layoutManager = LinearLayoutManager(requireContext())
        progressBar = view.findViewById(R.id.progress)
        labelView = view.findViewById(R.id.label)
        labelView.setOnClickListener { this.onLabelClick(it) }
        errorImage = view.findViewById(R.id.error_image)
        errorMessage = view.findViewById(R.id.error_message)
        errorGroup = view.findViewById(R.id.error_group)
        errorGroup.setVisibility(View.GONE)
        // Attached only after every view is bound, so the presenter's first callbacks find them
        // initialized.
        presenter.attachView(this)
    }

    private fun onLabelClick(view: View) {
        dismiss()
    }

    /**
     * Hides any earlier error and makes sure the list is visible before handing the new codes to
     * the adapter.
     */
    override fun showPhoneCodes(phoneCodes: List<PhoneCode>) {
        errorGroup.setVisibility(View.GONE)
        countryCodesList.setVisibility(View.VISIBLE)
        adapter.submitList(phoneCodes)
    }

    /**
     * The three error methods share one image and one message view, and each sets its own pair, so
     * the last one called decides what is shown.
     */
    override fun showError() {
        errorGroup.setVisibility(View.VISIBLE)
        errorImage.setImageResource(R.drawable.image_unknown_error)
        errorMessage.setText(R.string.unknown_error_description)
    }

    override fun showNoConnection() {
        errorGroup.setVisibility(View.VISIBLE)
        errorImage.setImageResource(R.drawable.no_internet_connection)
        errorMessage.setText(R.string.no_internet_connection)
    }

    override fun showServerError() {
        errorImage.setImageResource(R.drawable.no_server_connection)
        errorMessage.setText(R.string.service_unavailable_description)
        errorGroup.setVisibility(View.VISIBLE)
    }

    /**
     * Hides any earlier error when a new load starts; the progress bar stays visible until
     * onLoadingFinished hides it.
     */
    override fun showLoading() {
        errorGroup.setVisibility(View.GONE)
        progressBar.setVisibility(View.VISIBLE)
    }

    override fun onLoadingFinished() {
        progressBar.setVisibility(View.GONE)
    }
}
