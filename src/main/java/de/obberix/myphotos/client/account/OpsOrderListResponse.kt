/*
 * Order list plus chargeable information; both default to null when absent.
 */
package de.obberix.myphotos.client.account

data class OpsOrderListResponse(val orders: List<OpsOrderResponse>? = null,
                                val chargeableInformation: ChargeInformationResponse? = null)
