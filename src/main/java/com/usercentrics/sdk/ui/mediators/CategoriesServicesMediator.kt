/*
 * Keeps one boolean per card id in an insertion-ordered map and links each category to its service
 * ids. Each toggle holder forwards user changes to onToggle, which writes the new state and pushes
 * it out to every holder of the affected ids. All holders must be created before start, which
 * wires their callbacks. reset forgets all holders, states and links.
 */
package com.usercentrics.sdk.ui.mediators

import com.usercentrics.sdk.UserDecision
import com.usercentrics.sdk.models.settings.UCCardUI

/**
 * One card's main toggle. The view binds to it and reports the user's changes; the mediator
 * updates it when a linked category or service changes.
 */
class UCToggleBinderHolder(value: Boolean) {
    var value = value
        private set
    private var binder: ((Boolean) -> Unit)? = null
    internal var onChange: ((Boolean) -> Unit)? = null

    fun bind(binder: (Boolean) -> Unit) {
        this.binder = binder
        binder(value)
    }

    fun toggle(newValue: Boolean) {
        // An equal value is ignored, so a view that echoes the bound value back does not trigger
        // the mediator again.
        if (newValue != value) {
            value = newValue
            onChange?.invoke(newValue)
        }
    }

    /**
     * This sets the value without calling onChange, so mediator updates never re-enter onToggle.
     */
    internal fun update(newValue: Boolean) {
        value = newValue
        binder?.invoke(newValue)
    }
}

/**
 * Keeps categories and their services in step: a category's toggle sets all its services, and a
 * category is on while any of its services is on. Every card of the same id shares one state.
 */
class CategoriesServicesMediator {
    private val binders = mutableMapOf<String, MutableList<UCToggleBinderHolder>>()
    private val states = linkedMapOf<String, Boolean>()
    private val categoryServices = mutableMapOf<String, List<String>>()

    /**
     * Categories are left out because their state follows their services. The order is the order
     * of first registration, since states is a linked map.
     */
    val userDecisions
        get() = states.filterKeys { it !in categoryServices }.map { (id, consent) -> UserDecision(id, consent) }

    fun createMainToggleBinder(cardUI: UCCardUI): UCToggleBinderHolder {
        if (cardUI.serviceIds.isNotEmpty()) {
            categoryServices[cardUI.id] = cardUI.serviceIds
        }
        // A service first seen through a category takes that category's consent. A later service
        // card with the same id keeps the state that is already stored.
        cardUI.serviceIds.forEach { states.getOrPut(it) { cardUI.consent } }
        val holder = UCToggleBinderHolder(states.getOrPut(cardUI.id) { cardUI.consent })
        binders.getOrPut(cardUI.id) { mutableListOf() }.add(holder)
        return holder
    }

    fun start() {
        // A holder created after start has no onChange, so its changes reach no other card.
        binders.forEach { (id, holders) -> holders.forEach { it.onChange = { value -> onToggle(id, value) } } }
    }

    fun reset() {
        binders.clear()
        states.clear()
        categoryServices.clear()
    }

    private fun onToggle(id: String, value: Boolean) {
        update(id, value)
        // A category change sets all of its services. For example, turning on category C with
        // services a and b turns on a and b.
        categoryServices[id]?.forEach { update(it, value) }
        // Then every category that contains the id is recomputed, and it is on while any of its
        // services is on. For example, turning off a while b stays on keeps C on; turning off b as
        // well turns C off.
        categoryServices.forEach { (category, services) ->
            if (id in services) update(category, services.any { states[it] == true })
        }
    }

    private fun update(id: String, value: Boolean) {
        states[id] = value
        binders[id]?.forEach { it.update(value) }
    }
}
