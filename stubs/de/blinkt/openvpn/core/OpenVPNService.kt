// Stand-in for the OpenVPN engine's service (not served): a plain VpnService.
package de.blinkt.openvpn.core

import android.net.VpnService

class OpenVPNService : VpnService()
