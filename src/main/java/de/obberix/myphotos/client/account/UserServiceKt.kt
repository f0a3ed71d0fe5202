package de.obberix.myphotos.client.account
