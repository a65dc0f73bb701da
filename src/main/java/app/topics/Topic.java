/*
 * Immutable value identifying a topic by its code together with its taxonomy and model versions.
 * Equality requires all three to match, and the hash combines them in the same order.
 */
package app.topics;

public final class Topic
{
    public final long taxonomyVersion;
    public final long modelVersion;
    public final int topicCode;

    public Topic(int topicCode, long taxonomyVersion, long modelVersion)
    {
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }

    public final boolean equals(Object other)
    {
        if (this == other)
            return true;

        if (!(other instanceof Topic))
            return false;

        Topic topic = (Topic) other;
        if ((taxonomyVersion != topic.taxonomyVersion) || (modelVersion != topic.modelVersion) || (topicCode != topic.topicCode))
            return false;

        return true;
    }

    public final int hashCode()
    {
        long taxonomy = taxonomyVersion;
        long model = modelVersion;

        // Each long is folded to an int by XORing its high and low halves, then combined as
        // (taxonomy*31 + model)*31 + code. For example, versions 1 and 2 with code 3 give
        // (31+2)*31+3 = 1026.
        return ((int) (taxonomy ^ taxonomy >>> 32) * 31 + (int) (model ^ model >>> 32)) * 31 + topicCode;
    }

    public final String toString()
    {
        StringBuilder sb = new StringBuilder("TaxonomyVersion=");
        sb.append(taxonomyVersion);
        sb.append(", ModelVersion=");
        sb.append(modelVersion);
        sb.append(", TopicCode=");
        // Produces, for example, Topic { TaxonomyVersion=1, ModelVersion=2, TopicCode=3 }.
        return "Topic { " + sb.append(topicCode).append(" }");
    }
}
