/*
 * Pairs a SancPost with counts of filled posts split into male and female, plus a total, through
 * plain getters and setters. totalFilledPosts is stored on its own and is never computed from the
 * male and female counts. Callers must set it themselves if it is to match their sum; for example,
 * 3 male and 2 female need an explicit total of 5.
 */
package pk.gov.valletia.msis.models;

public class CensusStaffPostModel {

    private SancPost sancPost;
    private int filledMalePosts;
    private int filledFemalePosts;
    private int totalFilledPosts;

    public SancPost getSancPost() {
        return sancPost;
    }

    public void setSancPost(SancPost sancPost) {
        this.sancPost = sancPost;
    }

    public int getFilledMalePosts() {
        return filledMalePosts;
    }

    public void setFilledMalePosts(int filledMalePosts) {
        this.filledMalePosts = filledMalePosts;
    }

    public int getFilledFemalePosts() {
        return filledFemalePosts;
    }

    public void setFilledFemalePosts(int filledFemalePosts) {
        this.filledFemalePosts = filledFemalePosts;
    }

    public int getTotalFilledPosts() {
        return totalFilledPosts;
    }

    public void setTotalFilledPosts(int totalFilledPosts) {
        this.totalFilledPosts = totalFilledPosts;
    }
}
