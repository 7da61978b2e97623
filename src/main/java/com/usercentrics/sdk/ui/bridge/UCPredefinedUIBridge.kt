/*
 * Connects a consent screen view to the SDK's view data, settings and consent handlers, all taken
 * from the given UI holder. Construction sets up the theme, and each mapper is handed bridge
 * methods as callbacks, so user actions in header, footer and cards come back here. bindView
 * resets the categories/services mediator and binds a layer model. buildLayerPM builds that model
 * from the current layer settings and then starts the mediator. Consent actions call the consent
 * handlers and then dismissView, which clears the opt-out state and tears down the dependency
 * manager before the view handlers dismiss the screen.
 */
package com.usercentrics.sdk.ui.bridge

import android.content.Intent
import android.net.Uri
import android.provider.Browser
import androidx.fragment.app.FragmentActivity
import com.usercentrics.sdk.UCViewData
import com.usercentrics.sdk.models.api.UCLinkType
import com.usercentrics.sdk.models.common.UCError
import com.usercentrics.sdk.models.common.UCResultCallback
import com.usercentrics.sdk.models.settings.UCCardUI
import com.usercentrics.sdk.models.settings.UCCardUISection
import com.usercentrics.sdk.models.settings.UCCategoriesContent
import com.usercentrics.sdk.models.settings.UCLayerSettings
import com.usercentrics.sdk.models.settings.UCServicesContent
import com.usercentrics.sdk.models.settings.UCViewSettings
import com.usercentrics.sdk.ui.UCCardsContentPM
import com.usercentrics.sdk.ui.UCLayerContentPM
import com.usercentrics.sdk.ui.UCLayerPM
import com.usercentrics.sdk.ui.UCLayerTabPM
import com.usercentrics.sdk.ui.UCPredefinedUIView
import com.usercentrics.sdk.ui.UCUIHolder
import com.usercentrics.sdk.ui.components.UCFooterPM
import com.usercentrics.sdk.ui.components.UCHeaderPM
import com.usercentrics.sdk.ui.components.cards.UCControllerIdPM
import com.usercentrics.sdk.ui.components.cookie.UCCookiesDialog
import com.usercentrics.sdk.ui.components.cookie.UCCookiesDialogPM
import com.usercentrics.sdk.ui.extensions.addHttpsIfNeeded
import com.usercentrics.sdk.ui.extensions.copyToClipboard
import com.usercentrics.sdk.ui.extensions.toast
import com.usercentrics.sdk.ui.mappers.UCCategoryMapper
import com.usercentrics.sdk.ui.mappers.UCCategoryMapperImpl
import com.usercentrics.sdk.ui.mappers.UCFooterMapper
import com.usercentrics.sdk.ui.mappers.UCFooterMapperImpl
import com.usercentrics.sdk.ui.mappers.UCHeaderLinkMapper
import com.usercentrics.sdk.ui.mappers.UCHeaderMapper
import com.usercentrics.sdk.ui.mappers.UCHeaderMapperImpl
import com.usercentrics.sdk.ui.mappers.UCServiceMapper
import com.usercentrics.sdk.ui.mappers.UCServiceMapperImpl
import com.usercentrics.sdk.ui.mediators.CategoriesServicesMediator
import com.usercentrics.sdk.ui.mediators.UCToggleBinderHolder
import com.usercentrics.sdk.ui.theme.UCTheme

/**
 * Holds the activity for intents, dialogs, toasts and clipboard access.
 */
internal class UCPredefinedUIBridge(
    private val context: FragmentActivity,
    private val uiHolder: UCUIHolder
) {

    /**
     * Stays null until the footer's opt-out switch reports a value, so non-null means that toggle
     * was shown and used; tearDown sets it back to null.
     */
    private var optOutToggleValue: Boolean? = null
    /**
     * Set by bindView; calls through it before binding do nothing.
     */
    private var targetView: UCPredefinedUIView? = null

    // Mappers
    private val headerLinkMapper = UCHeaderLinkMapper(this::onOpenUrl, this::onNavigateToSecondLayer)
    /**
     * Both the back and close header actions go through the same back handling as the hardware
     * back button.
     */
    private val headerMapper: UCHeaderMapper = UCHeaderMapperImpl(
        headerLinkMapper,
        this::onSelectLanguage,
        { onBackButtonPressed() },
        { onBackButtonPressed() }
    )
    private val footerMapper: UCFooterMapper = UCFooterMapperImpl(
        this::onOpenUrl,
        this::onOptOutSwitchChanged,
        this::onSaveSettings,
        this::onOkSettings,
        this::onAcceptAllSettings,
        this::onDenyAllSettings,
        this::onManageSettings
    )
    private val categoryMapper: UCCategoryMapper = UCCategoryMapperImpl()
    /**
     * Service cards open links and the cookies dialog through this bridge.
     */
    private val serviceMapper: UCServiceMapper = UCServiceMapperImpl(this::onOpenUrl, this::showCookiesDialog)

    // Mediators
    private val categoriesServicesMediator = CategoriesServicesMediator()

    // Handlers & Settings
    private val predefinedUISettings = uiHolder.predefinedUISettings
    private val viewHandlers = uiHolder.viewHandlers
    private val consentHandlers = uiHolder.consentHandlers
    /**
     * Replaced when a language change succeeds; dataSettings is reassigned with it so both keep
     * pointing at the same settings object.
     */
    private var viewData: UCViewData = uiHolder.data
    private var dataSettings: UCViewSettings = viewData.settings

    init {
        // Runs once with the initial settings; a later language change rebinds the layer but does
        // not call this again.
        initTheme(dataSettings)
    }

    // region public
    fun bindView(view: UCPredefinedUIView) {
        // Clears mediator state from any earlier binding before buildLayerPM registers new toggle
        // binders and starts the mediator.
        resetMediators()

        targetView = view
        view.apply {
            bindBackButton { onBackButtonPressed() }
            bindLayer(buildLayerPM())
        }
    }
    // endregion

    // region theming
    private fun initTheme(dataSettings: UCViewSettings) {
        UCTheme.init(
            settings = dataSettings,
            customFont = predefinedUISettings.customFont,
            toggleBaseColorOverride = dataSettings.customization.color.toggles
        )
    }
    // endregion

    // region listeners
    private fun onOpenUrl(url: String) {
        // Any Throwable, including the blank-URL case and a failure to start the activity, is
        // logged and not rethrown.
        try {
            if (url.isNotBlank()) {
                val urlWithHttps = url.addHttpsIfNeeded()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlWithHttps))
                // Passes this app's package name as the browser application id, which browsers use
                // to reuse one window for links from the same app.
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
                context.startActivity(intent)
            } else {
                throw IllegalArgumentException("Empty URL")
            }
        } catch (e: Throwable) {
            AndroidDependencyManager.get().logger?.error("Error when opening URL<$url>", e)
        }
    }

    private fun onSelectLanguage(selectedLanguage: String, callback: (success: Boolean) -> Unit) {
        viewHandlers.updateLanguage(selectedLanguage, object : UCResultCallback<UCViewData> {
            override fun onSuccess(result: UCViewData) {
                // The caller is told of success before the new data is stored and the layer is
                // rebuilt in the new language.
                callback(true)
                viewData = result
                dataSettings = viewData.settings
                targetView?.bindLayer(buildLayerPM())
            }

            // On failure the current data and bound layer stay unchanged.
            override fun onError(error: UCError) = callback(false)
        })
    }

    private fun onOptOutSwitchChanged(optedOut: Boolean) {
        optOutToggleValue = optedOut
    }

    private fun onSaveSettings() {
        // Saves the decisions collected by the mediator from the current toggles, tagged with the
        // holder's decision layer.
        consentHandlers.updateServices(
            uiHolder.decisionLayer(),
            categoriesServicesMediator.userDecisions
        )
        dismissView()
    }

    private fun onManageSettings() {
        onNavigateToSecondLayer(UCLinkType.MANAGE_SETTINGS)
    }

    private fun onOkSettings() {
        // Only an explicit true from the opt-out switch denies all services; false, or null when
        // the switch was never touched, accepts all.
        when (optOutToggleValue) {
            true -> consentHandlers.denyAllServices(null, true)
            else -> consentHandlers.acceptAllServices(null, false)
        }
        dismissView()
    }

    private fun onAcceptAllSettings() {
        consentHandlers.acceptAllServices(uiHolder.decisionLayer(), null)
        dismissView()
    }

    private fun onDenyAllSettings() {
        consentHandlers.denyAllServices(uiHolder.decisionLayer(), null)
        dismissView()
    }

    /**
     * The settings object is switched to the second layer first, so buildLayerPM reads that
     * layer's header, footer and tabs.
     */
    private fun onNavigateToSecondLayer(targetTab: UCLinkType) {
        viewData.settings.showSecondLayer(targetTab)
        targetView?.navigateForward(buildLayerPM())
    }

    // Returns false only when the back press is refused on the first layer
    private fun onBackButtonPressed(): Boolean {
        // A non-null opt-out value shows that the notice with an opt-out toggle is on screen.
        val isNoticeShown = optOutToggleValue != null
        // Example: on the first layer with no opt-out value and no close button, a toast is shown
        // and false is returned; on the second layer it always goes back to the first and returns
        // true.
        return if (viewData.settings.isShowingSecondLayer.not()) {
            when {
                isNoticeShown -> onOkSettings()
                predefinedUISettings.showCloseButton -> dismissView()
                else -> {
                    context.toast(text = "⛔️", isCompanyLogoIncluded = false)
                    return false
                }
            }
            true
        } else {
            viewData.settings.showFirstLayer()
            targetView?.navigateBack(buildLayerPM())
            true
        }
    }
    // endregion

    // region navigation
    private fun showCookiesDialog(model: UCCookiesDialogPM) {
        // The dialog uses the class's simple name as its fragment tag.
        UCCookiesDialog
            .newInstance(model)
            .show(context.supportFragmentManager, UCCookiesDialog::class.simpleName)
    }
    // endregion

    // region events
    private fun onCopyControllerId() {
        // Reads the id and label when copy is clicked, so the current data and language are used.
        val controllerId = viewData.controllerId
        val copyLabel = dataSettings.internationalizationLabels.general.controllerId

        context.copyToClipboard(controllerId, copyLabel)
    }
    // endregion

    // region view mappers
    private fun buildHeader(layerSettings: UCLayerSettings): UCHeaderPM = headerMapper.map(
        settings = layerSettings.headerSettings,
        internationalizationLabels = dataSettings.internationalizationLabels,
        hideCompanyLogo = predefinedUISettings.customLogo,
        logoUrl = dataSettings.customization.logoUrl,
        showCloseButton = predefinedUISettings.showCloseButton,
        isShowingSecondLayer = dataSettings.isShowingSecondLayer
    )

    /**
     * Footer buttons call back into the save, ok, accept, deny and manage handlers.
     */
    private fun buildFooter(layerSettings: UCLayerSettings): UCFooterPM = footerMapper.map(layerSettings.footerSettings)

    private fun buildContent(layerSettings: UCLayerSettings): UCLayerContentPM {
        // The content type of each tab chooses whether its sections are built as service cards or
        // category cards.
        val tabs = layerSettings.contentSettings.tabs.map { tabSettings ->
            when (val tabContent = tabSettings.content) {
                is UCServicesContent -> UCLayerTabPM(tabSettings.title, buildServicesContent(tabContent))
                is UCCategoriesContent -> UCLayerTabPM(tabSettings.title, buildCategoriesContent(tabContent))
            }
        }
        // The initial tab index is passed through from the settings as given.
        return UCLayerContentPM(layerSettings.contentSettings.initialTabIndex, tabs)
    }

    /**
     * Each service card gets its own main toggle binder from the shared mediator, and the mediator
     * is also passed to the mapper.
     */
    private fun buildServicesContent(tabContent: UCServicesContent) = tabContent.cardUISections.map { section ->
        UCCardsContentPM(
            sectionTitle = section.title,
            cards = section.cards.map { cardUI ->
                serviceMapper.map(
                    cardUI = cardUI,
                    mainToggleBinder = createMainToggleBinder(cardUI),
                    categoriesServicesMediator = categoriesServicesMediator,
                    labelsSettings = dataSettings.internationalizationLabels
                )
            },
            controllerID = buildControllerID(section)
        )
    }

    /**
     * Gives null when the section has no controller id, so that section shows no copy row.
     */
    private fun buildControllerID(cardUISection: UCCardUISection): UCControllerIdPM? {
        return cardUISection.controllerID?.let { controllerId ->
            return UCControllerIdPM(
                title = controllerId.label,
                id = controllerId.value,
                onCopyControllerId = { onCopyControllerId() }
            )
        }
    }

    /**
     * Category sections never carry a controller id.
     */
    private fun buildCategoriesContent(tabContent: UCCategoriesContent) = tabContent.cardUISections.map { section ->
        UCCardsContentPM(
            sectionTitle = section.title,
            cards = section.cards.map { cardUI ->
                categoryMapper.map(
                    cardUI = cardUI,
                    mainToggleBinder = createMainToggleBinder(cardUI),
                    categoriesServicesMediator = categoriesServicesMediator
                )
            },
            controllerID = null
        )
    }
    // endregion

    // region mediators
    private fun createMainToggleBinder(cardUI: UCCardUI): UCToggleBinderHolder =
        categoriesServicesMediator.createMainToggleBinder(cardUI)

    /**
     * Only bindView calls this; rebuilding after navigation or a language change does not reset
     * the mediator.
     */
    private fun resetMediators() {
        categoriesServicesMediator.reset()
    }

    /**
     * Called after each full layer build, so every card's binder is registered before the mediator
     * starts.
     */
    private fun startMediators() {
        categoriesServicesMediator.start()
    }
    // endregion

    // region convenience
    private fun buildLayerPM(): UCLayerPM {
        // Both the layer settings and the shouldShow state come from dataSettings, so navigation
        // must update them before this runs.
        val layerSettings = dataSettings.layerSettings
        return UCLayerPM(
            header = buildHeader(layerSettings),
            footer = buildFooter(layerSettings),
            content = buildContent(layerSettings)
        ).also {
            // Starting is put off until header, footer and all content cards exist, which makes
            // their binders available to the mediator.
            startMediators()
        }
    }

    private fun dismissView() {
        // Local state and dependencies are torn down before the view handlers are asked to dismiss
        // the screen.
        tearDown()
        viewHandlers.dismissView()
    }

    private fun tearDown() {
        optOutToggleValue = null
        // Clears the opt-out value so a later back press no longer treats the notice as shown,
        // then tears down the shared dependency manager.
        AndroidDependencyManager.tearDown()
    }
    // endregion
}
