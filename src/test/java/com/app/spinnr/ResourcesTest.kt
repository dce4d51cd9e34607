package com.app.spinnr

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The resource apk that the build links with Debian's aapt answers the ids of the checked-in R.java
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun checkedInIdsResolveInTheLinkedResources() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals("com.app.spinnr:string/app_name", res.getResourceName(R.string.app_name))
        assertEquals("com.app.spinnr:style/Theme.Splash", res.getResourceName(R.style.Theme_Splash))
        assertEquals("com.app.spinnr:xml/provider_path", res.getResourceName(R.xml.provider_path))
    }
}
