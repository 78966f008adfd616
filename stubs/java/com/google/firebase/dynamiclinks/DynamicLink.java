// Stand-in for Firebase Dynamic Links' DynamicLink. Here the builder makes the long link locally:
// prefix + "/?link=..&apn=..&amv=..&st=..&sd=..&si=..", values URL-encoded, null values skipped.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Covers only the link, Android and social-meta-tag parameters, unlike the real Firebase class,
 * which also offers iOS and analytics parameter groups and a shortened-link request; none of these
 * exist in this stub.
 */
public class DynamicLink {

    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            this.socialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null) {
                throw new IllegalStateException("Domain URI prefix is not set");
            }
            String prefix = domainUriPrefix;
            while (prefix.endsWith("/")) {
                prefix = prefix.substring(0, prefix.length() - 1);
            }
            StringBuilder query = new StringBuilder();
            addParam(query, "link", link != null ? link.toString() : null);
            if (androidParameters != null) {
                addParam(query, "apn", androidParameters.packageName);
                addParam(query, "amv", androidParameters.minimumVersion != null
                        ? String.valueOf(androidParameters.minimumVersion) : null);
            }
            if (socialMetaTagParameters != null) {
                addParam(query, "st", socialMetaTagParameters.title);
                addParam(query, "sd", socialMetaTagParameters.description);
                addParam(query, "si", socialMetaTagParameters.imageUrl != null
                        ? socialMetaTagParameters.imageUrl.toString() : null);
            }
            return new DynamicLink(Uri.parse(prefix + "/?" + query));
        }

        private static void addParam(StringBuilder query, String name, String value) {
            if (value == null) {
                return;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(name).append('=').append(Uri.encode(value));
        }
    }

    public static class AndroidParameters {
        final String packageName;
        final Integer minimumVersion;

        private AndroidParameters(String packageName, Integer minimumVersion) {
            this.packageName = packageName;
            this.minimumVersion = minimumVersion;
        }

        public static class Builder {
            private final String packageName;
            private Integer minimumVersion;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, minimumVersion);
            }
        }
    }

    public static class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        private SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder() {
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
